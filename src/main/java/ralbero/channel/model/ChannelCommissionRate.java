/*
 * Persists one commission rate for a class, product, risk and plan combination, with a UUID key
 * and a soft-delete flag. It holds no channel or agreement field. The agreement_id column linking
 * it to ChannelAgreement.commissions is written from the agreement side, and that is the only path
 * from a channel and company to a rate.
 */
package ralbero.channel.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * 佣金费率信息
 */
@Entity
public class ChannelCommissionRate implements Serializable {

    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;
    /**
     * ChannelCommissionRateRepos looks this up expecting one live row, so two undeleted rates with
     * the same class code make that lookup throw.
     */
    private String classCode;
    private String className;
    private String productCode;
    private String productName;
    private String riskCode;
    private String riskName;
    private String planCode;
    /**
     * A boxed Double, so it is null when no rate was set, and callers that unbox it must check
     * first.
     */
    private Double commissionRate;
    private Boolean isDelete = false;

    public String getId() {
        return id;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getRiskCode() {
        return riskCode;
    }

    public void setRiskCode(String riskCode) {
        this.riskCode = riskCode;
    }

    public String getRiskName() {
        return riskName;
    }

    public void setRiskName(String riskName) {
        this.riskName = riskName;
    }

    public String getPlanCode() {
        return planCode;
    }

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public Double getCommissionRate() {
        return commissionRate;
    }

    public void setCommissionRate(Double commissionRate) {
        this.commissionRate = commissionRate;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }
}
