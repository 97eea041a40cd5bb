/*
 * Persists a channel with a UUID key, a soft-delete flag, and creation and update times kept by
 * the lifecycle callback. Its companies are the inverse side of ChannelCompany.channel. The link
 * is therefore stored only through that field, and there is no setter here.
 */
package ralbero.channel.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;
import javax.persistence.PreUpdate;

import org.hibernate.annotations.GenericGenerator;

import ralbero.utils.data.DateUtils;

/**
 * 渠道信息
 */
@Entity
public class ChannelChannel implements Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;
    private String channelCode;
    private String channelName;
    private String linkerName;
    private String validStatus;
    /**
     * Defaults to false; most channel repository lookups pass isDelete explicitly, so a deleted
     * channel drops out of them.
     */
    private Boolean isDelete = false;
    private Date dateCreated;
    private Date lastUpdated;
    /**
     * Loaded lazily by JPA default, so reading it after the persistence context closes can fail.
     * Adding to this list alone does not save the link.
     */
    @OneToMany(mappedBy = "channel")
    private List<ChannelCompany> companys;

    /** 首次保存记录创建时间，每次保存记录更新时间 */
    @PrePersist
    @PreUpdate
    void stampDates() {
        lastUpdated = DateUtils.getNowDate();
        // The null check keeps the first-save time, so on later updates only lastUpdated moves.
        if (dateCreated == null) {
            dateCreated = lastUpdated;
        }
    }

    public String getId() {
        return id;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getLinkerName() {
        return linkerName;
    }

    public void setLinkerName(String linkerName) {
        this.linkerName = linkerName;
    }

    public String getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }

    public Date getDateCreated() {
        return dateCreated;
    }

    public Date getLastUpdated() {
        return lastUpdated;
    }

    public List<ChannelCompany> getCompanys() {
        return companys;
    }
}
