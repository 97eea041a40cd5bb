/*
 * Persists a company under a channel, with a UUID key, its parent company code and name, a
 * soft-delete flag and a creation time. Each row points to one channel and one agreement through
 * many-to-one joins. It is the owning side of the channel link, so setChannel here is what places
 * a company in ChannelChannel.companys.
 */
package ralbero.channel.model;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.ManyToOne;
import javax.persistence.PrePersist;

import org.hibernate.annotations.GenericGenerator;

import ralbero.utils.data.DateUtils;

/**
 * 渠道机构信息
 */
@Entity
public class ChannelCompany implements Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;
    private String companyCode;
    private String companyName;
    /**
     * The parent is kept as a code and name, not a reference;
     * ChannelCompanyRepos.findByParentCompanyCode finds direct children by matching this code.
     */
    private String parentCompanyCode;
    private String parentCompanyName;
    private String validStatus;
    private Boolean isDelete = false;
    private Date dateCreated;
    /**
     * Owning side of ChannelChannel.companys; JPA fetches many-to-one joins eagerly by default.
     */
    @ManyToOne
    private ChannelChannel channel;
    /**
     * Through this reference a company reaches its agreement's commissions; when it is null, no
     * rate is reachable this way.
     */
    @ManyToOne
    private ChannelAgreement agreement;

    /**
     * Set only on first persist, and there is no update callback, so later edits keep the original
     * time.
     */
    @PrePersist
    void stampDates() {
        dateCreated = DateUtils.getNowDate();
    }

    public String getId() {
        return id;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getParentCompanyCode() {
        return parentCompanyCode;
    }

    public void setParentCompanyCode(String parentCompanyCode) {
        this.parentCompanyCode = parentCompanyCode;
    }

    public String getParentCompanyName() {
        return parentCompanyName;
    }

    public void setParentCompanyName(String parentCompanyName) {
        this.parentCompanyName = parentCompanyName;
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

    public ChannelChannel getChannel() {
        return channel;
    }

    public void setChannel(ChannelChannel channel) {
        this.channel = channel;
    }

    public ChannelAgreement getAgreement() {
        return agreement;
    }

    public void setAgreement(ChannelAgreement agreement) {
        this.agreement = agreement;
    }
}
