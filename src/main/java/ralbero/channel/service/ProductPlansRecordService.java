/*
 * Queries product plan records through the repository and checks commission rate selections
 * against them. Paged lookups turn blank filters into empty strings and mostly wrap them in % for
 * LIKE matching. checkSelectRisk splits each rate's "code--name" product and risk fields in place.
 * Then, for each combination product, it calls checkIsRepeatedSelectRisk and, if there is no
 * repeat, isSelectAllRisk. A selected "PUB" risk passes both checks.
 */
package ralbero.channel.service;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import ralbero.channel.model.ChannelCommissionRate;
import ralbero.channel.model.ProductPlansRecord;
import ralbero.channel.repository.ProductPlansRecordRepos;
import ralbero.utils.Lang;

@Service
public class ProductPlansRecordService {


    @Autowired
    ProductPlansRecordRepos productPlansRecordRepos;

    public Page<ProductPlansRecord> getProductName(Pageable pageable) {
        return productPlansRecordRepos.findByProductNameGroupByProductName(pageable);
    }

    public Page<ProductPlansRecord> getByProductCode(String productCode, String riskCode, String riskName, Pageable pageable) {
        // Blank filters become "", so the wrapped pattern is "%%", which matches any value;
        // productCode gets no wildcards, so a blank code must equal "" exactly.
        if(Lang.isEmpty(riskCode)) riskCode = "";
        if(Lang.isEmpty(riskName)) riskName = "";
        if(Lang.isEmpty(productCode)) productCode = "";
        return productPlansRecordRepos.findByProductCodeAndRiskCodeLikeAndRiskNameLike(productCode, "%" + riskCode + "%", "%" + riskName + "%", pageable);
    }

    public Page<ProductPlansRecord> getByRiskCode(String riskCode, String planCode, String planName, Pageable pageable){
        if (Lang.isEmpty(planCode)) planCode = "";
        if (Lang.isEmpty(planName)) planName = "";
        // Only riskCode is passed without wildcards, and only records with isDelete false are
        // returned.
        return productPlansRecordRepos.findByRiskCodeLikeAndPlanCodeLikeAndPlanNameLikeAndIsDelete(riskCode, "%" + planCode + "%", "%" + planName + "%", pageable, false);
    }

    public Page<ProductPlansRecord> getByParamOrderByProductName(String productCode, String productName, Pageable pageable) {
        if(Lang.isEmpty(productCode)) productCode = "";
        if(Lang.isEmpty(productName)) productName = "";
        return productPlansRecordRepos.findByProductCodeLikeAndProductNameLikeGroupByProductName("%"+productCode+"%", "%"+productName+"%", pageable);
    }

    public String checkIsCombination(String productCode){
        // A missing record and any isCombination other than "0" both yield "true"; the result is a
        // string, not a boolean.
        ProductPlansRecord productPlansRecord = productPlansRecordRepos.findByproductCodeAndIsDeleteGroupByProductCode(productCode,false);
        if(!Lang.isEmpty(productPlansRecord)){
            if("0".equals(productPlansRecord.getIsCombination())){
                return "false";
            }
            return "true";
        }
        return "true";

    }

    /**
     * Returns true when each active record's risk code appears among the selected "code--name"
     * entries, or as soon as a "PUB" entry is seen. Example: records A and B with selections
     * "A--x" and "B--y" give count 2, equal to the list size, so true; an empty record list gives
     * 0 == 0, also true.
     */
    public Boolean checkCombinationProductLostRisk(String productCode, String[] riskNameStr){
        List<ProductPlansRecord> productPlansRecordList = productPlansRecordRepos.findByProductCodeAndIsDelete(productCode);
        int count= 0;
        // Duplicates are dropped so the same selection is not counted twice for one record.
        HashSet<String> riskSet = new HashSet<>();
        for (int i = 0; i < riskNameStr.length; i++) {
            riskSet.add( riskNameStr[i]);
        }

        for (int j = 0; j < productPlansRecordList.size(); j++) {
            for(String riskNameStrTemp :riskSet){
                String riskCode =  riskNameStrTemp.split("--")[0];
                if ("PUB".equals(riskCode)) {
                    return true;
                }
                if (productPlansRecordList.get(j).getRiskCode().equals(riskCode)) {
                    count++;
                }
            }
        }
        if (count == productPlansRecordList.size()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns "1" when a combination product has a risk chosen twice, "2" when it lacks some of
     * its risks, and "3" otherwise; the first failing product decides, in HashSet iteration order.
     */
    public String checkSelectRisk(List<ChannelCommissionRate> commissionRates){
        String returnStr = "3";
        //获取产品和险种
        for (int i = 0;i<commissionRates.size();i++){
            String productMessage = commissionRates.get(i).getProductName();
            String riskMessage = commissionRates.get(i).getRiskName();
            if(!Lang.isEmpty(productMessage)){
                // Rewrites the rate in place: "P01--Name" becomes code P01 and name Name; a value
                // without "--" makes index 1 throw, and a value already split would be split
                // again.
                commissionRates.get(i).setProductCode(productMessage.split("--")[0]);
                commissionRates.get(i).setProductName(productMessage.split("--")[1]);
            }
            if(!Lang.isEmpty(riskMessage)){
                commissionRates.get(i).setRiskCode(riskMessage.split("--")[0]);
                commissionRates.get(i).setRiskName(riskMessage.split("--")[1]);
            }
        }
        HashSet<String> productCodeSet = new HashSet<>();
        for(ChannelCommissionRate channelCommissionRate : commissionRates){
            productCodeSet.add(channelCommissionRate.getProductCode());
        }
        for(String productCode:productCodeSet){
            List<ProductPlansRecord> productPlansRecordList = productPlansRecordRepos.findByProductCodeAndIsDelete(productCode);
            // Only products whose first active record has isCombination "1" are checked; others
            // pass.
            if(!Lang.isEmpty(productPlansRecordList) &&productPlansRecordList.get(0).getIsCombination().equals("1") ) {
                boolean isRepeatedSelectRisk = checkIsRepeatedSelectRisk(productCode,commissionRates);
                if(isRepeatedSelectRisk){
                    returnStr = "1";
                    break;
                }else if("3".equals(returnStr)){
                    // Runs only after the repeat check passes, so the count below holds no
                    // repeated risk unless PUB was chosen.
                    boolean isSelectAllRisk = isSelectAllRisk(productPlansRecordList,productCode,commissionRates);
                    if(!isSelectAllRisk){
                        returnStr = "2";
                        break;
                    }
                }
            }
        }
        return returnStr;
    }

    /**
     * Example: risk codes A, A, B for the product give true; adding a PUB row for the same product
     * makes the result false whatever the repeats.
     */
    public Boolean checkIsRepeatedSelectRisk(String productCode,List<ChannelCommissionRate> commissionRates){
        //保存所选产品的险种
        boolean isRepeatedSelectRisk = false;
        boolean isSelectPub = false;
        List<String> riskCodeList = new ArrayList<>();
        for (int i = 0;i<commissionRates.size();i++){
            if(productCode.equals(commissionRates.get(i).getProductCode())){
                if("PUB".equals(commissionRates.get(i).getRiskCode())){
                    isSelectPub = true;
                }else{
                    riskCodeList.add(commissionRates.get(i).getRiskCode());
                }
            }
        }
        //查找同一个产品的险种里面是否有重复选择
        for (int i = 0;i<riskCodeList.size();i++){
            for (int j = 0;j<riskCodeList.size();j++){
                if(i != j && riskCodeList.get(i).equals(riskCodeList.get(j))){
                    isRepeatedSelectRisk = true;
                }
            }
        }
        if(isSelectPub){
            return false;
        }else if(isRepeatedSelectRisk){
            return true;
        }else{
            return false;
        }
    }

    /**
     * Counts this product's non-PUB rows, not distinct codes. Example: three plan records and two
     * selected risks give 2 != 3, so false unless PUB was also selected.
     */
    public Boolean isSelectAllRisk(List<ProductPlansRecord> productPlansRecordList,String productCode,List<ChannelCommissionRate> commissionRates){
        //选择的险种数量
        int count = 0;
        boolean isSelectPub = false;
        boolean isSelectAllRisk = true;
        for (int i = 0;i<commissionRates.size();i++){
            if(productCode.equals(commissionRates.get(i).getProductCode())){
                if("PUB".equals(commissionRates.get(i).getRiskCode())){
                    isSelectPub = true;
                }else{
                    count++;
                }
            }
        }
        if (count != productPlansRecordList.size()) {
            isSelectAllRisk = false;
        }
        if(!isSelectAllRisk && !isSelectPub ){
            return false;
        }else{
            return true;
        }
    }
}
