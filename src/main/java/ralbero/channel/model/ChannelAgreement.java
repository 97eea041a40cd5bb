/*
 * Persists an agreement with a generated UUID key, a soft-delete flag and a validity window. It
 * owns a one-way list of commission rates, linked through a column on the rate table. Channel
 * companies point at agreements, so a channel reaches its rates through its companies and their
 * agreement.
 */
package ralbero.channel.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.PrePersist;

import org.hibernate.annotations.GenericGenerator;

import ralbero.utils.data.DateUtils;

/**
 * 渠道协议信息
 */
@Entity
public class ChannelAgreement implements Serializable {

    /**
     * With uuid2, Hibernate assigns a UUID string at persist; there is no setter, so the id stays
     * null until the entity is saved.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;
    private String agreementNo;
    private String agreementName;
    private String agreementVersion;
    private String validStatus;
    private Date validStartDate;
    private Date validEndDate;
    /**
     * Starts as false, so new rows appear in queries that filter on isDelete = false.
     */
    private Boolean isDelete = false;
    private Date dateCreated;
    /**
     * The agreement_id join column lives in the commission rate table and is written from this
     * side, since the rate entity has no field pointing back.
     */
    @OneToMany
    @JoinColumn(name = "agreement_id")
    private List<ChannelCommissionRate> commissions;

    /**
     * Overwrites dateCreated on each persist; with no setter, callers cannot supply their own
     * creation time.
     */
    @PrePersist
    void stampDates() {
        dateCreated = DateUtils.getNowDate();
    }

    public String getId() {
        return id;
    }

    public String getAgreementNo() {
        return agreementNo;
    }

    public void setAgreementNo(String agreementNo) {
        this.agreementNo = agreementNo;
    }

    public String getAgreementName() {
        return agreementName;
    }

    public void setAgreementName(String agreementName) {
        this.agreementName = agreementName;
    }

    public String getAgreementVersion() {
        return agreementVersion;
    }

    public void setAgreementVersion(String agreementVersion) {
        this.agreementVersion = agreementVersion;
    }

    public String getValidStatus() {
        return validStatus;
    }

    public void setValidStatus(String validStatus) {
        this.validStatus = validStatus;
    }

    public Date getValidStartDate() {
        return validStartDate;
    }

    public void setValidStartDate(Date validStartDate) {
        this.validStartDate = validStartDate;
    }

    public Date getValidEndDate() {
        return validEndDate;
    }

    public void setValidEndDate(Date validEndDate) {
        this.validEndDate = validEndDate;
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

    public List<ChannelCommissionRate> getCommissions() {
        return commissions;
    }

    public void setCommissions(List<ChannelCommissionRate> commissions) {
        this.commissions = commissions;
    }
}
