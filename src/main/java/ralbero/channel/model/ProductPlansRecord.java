/*
 * Persists one product, risk and plan combination as a flat row with a UUID key and a soft-delete
 * flag. Nothing here keeps the product code or name unique. ProductPlansRecordRepos groups rows by
 * them and keeps the smallest id in each group.
 */
package ralbero.channel.model;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;

import org.hibernate.annotations.GenericGenerator;

/**
 * 产品计划记录
 */
@Entity
public class ProductPlansRecord implements Serializable {

    /**
     * This uuid2 string also decides which row stands for a product in the grouped queries, since
     * the least id in string order wins.
     */
    @Id
    @GeneratedValue(generator = "uuid")
    @GenericGenerator(name = "uuid", strategy = "uuid2")
    private String id;
    private String productCode;
    private String productName;
    private String riskCode;
    private String riskName;
    private String planCode;
    private String planName;
    /**
     * Stored as a string, not a Boolean, so it holds whatever value callers write.
     */
    private String isCombination;
    private Boolean isDelete = false;

    public String getId() {
        return id;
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

    public String getPlanName() {
        return planName;
    }

    public void setPlanName(String planName) {
        this.planName = planName;
    }

    public String getIsCombination() {
        return isCombination;
    }

    public void setIsCombination(String isCombination) {
        this.isCombination = isCombination;
    }

    public Boolean getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(Boolean isDelete) {
        this.isDelete = isDelete;
    }
}
