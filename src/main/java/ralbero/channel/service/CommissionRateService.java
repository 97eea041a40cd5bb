/*
 * Stores and searches commission-rate records and resolves the rate that applies to a given sale.
 * The resolver walks from a valid channel found by code, to that channel's company with the given
 * code, to the company's agreement and its commission list. From that list it picks an exact
 * product, risk and plan match, or else falls back to a "PUB" record. Any missing link in that
 * chain yields null.
 */
package ralbero.channel.service;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import ralbero.channel.model.ChannelAgreement;
import ralbero.channel.model.ChannelChannel;
import ralbero.channel.model.ChannelCommissionRate;
import ralbero.channel.model.ChannelCompany;
import ralbero.channel.repository.ChannelCommissionRateRepos;
import ralbero.channel.repository.ChannelRepos;
import ralbero.utils.Lang;

/**
 * 佣金费率相关操作服务
 */
@Service
public class CommissionRateService {

    @Autowired
    ChannelCommissionRateRepos channelCommissionRateRepos;

    @Autowired
    ChannelRepos channelRepos;


    /**
     * 获取险种的费率信息
     */
    public List<ChannelCommissionRate> getChannelCommissionList() {

        // Returns every row, deleted ones included, unlike the paged query below.
        return channelCommissionRateRepos.findAll();
    }

    public Page<ChannelCommissionRate> getChannelCommissionByPage(Pageable pageable) {

        return channelCommissionRateRepos.findByIsDelete(false, pageable);
    }

    /**
     * 佣金费率配置动态查询主体页
     */
    public Page<ChannelCommissionRate> getChannelCommissionByParamsAndPage(String classCode, String className, Pageable pageable) {
        // Empty filters become "", so the "%%" pattern matches any class code or name.
        if (Lang.isEmpty(classCode)) {
            classCode = "";
        }

        if (Lang.isEmpty(className)) {
            className = "";
        }
        return channelCommissionRateRepos.findByClassCodeLikeAndClassNameLikeAndIsDelete("%" + classCode + "%", "%" + className + "%", false, pageable);
    }

    /**
     * 查询单个
     */
    public ChannelCommissionRate findCommissionById(String commissionId) {

        return channelCommissionRateRepos.findOne(commissionId);
    }

    /**
     * 根据险种选择查看记录是否存在
     * 险种在机构中唯一
     *
     */
    public ChannelCommissionRate findCommissionByClassCode(String classCode) {

        return channelCommissionRateRepos.findByClassCodeAndIsDelete(classCode, false);
    }

    public ChannelCommissionRate saveCommission(ChannelCommissionRate channelCommission) {

        // Returns null instead of saving when Lang.isEmpty treats the argument as empty.
        if (!Lang.isEmpty(channelCommission)) {
            channelCommission = channelCommissionRateRepos.save(channelCommission);
            return channelCommission;
        }

        return null;
    }

    /**
     * 接口
     * 根据渠道和保险公司、产品代码、险种代码、计划代码获取佣金费率信息
     * @param channelCode
     * @param companyCode
     * @param productCode
     * @param riskCode
     * @param planCode
     * @return
     */
    public ChannelCommissionRate getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode(String channelCode,String companyCode,String productCode,String riskCode,String planCode){
        //根据渠道代码，找对应的渠道
        ChannelChannel channelChannel = channelRepos.findByChannelCodeAndValidStatus(channelCode,"1");
        // Only a channel with validStatus "1" is searched; with no such channel, no rate applies.
        if(Lang.isEmpty(channelChannel))
            return null;
        //找到该渠道下的机构
        List<ChannelCompany> channelCompanyList = channelChannel.getCompanys();
        ChannelCommissionRate channelCommissionRate =null;
        ChannelCompany channelCompany = null;
        // The first company whose code equals companyCode is taken, and any later duplicates are
        // ignored.
        if(channelCompanyList!=null&&channelCompanyList.size()>0){
            //找到该保险公司下的机构
            for(ChannelCompany channelCompanyPersist:channelCompanyList){
                if(channelCompanyPersist.getCompanyCode().equals(companyCode)){
                    channelCompany = channelCompanyPersist;
                    break;
                }
            }
            if(!Lang.isEmpty(channelCompany)){
                //找到该机构下的协议
                ChannelAgreement channelAgreement = channelCompany.getAgreement();
                //找到该协议下的费列表
                List<ChannelCommissionRate> channelCommissionRateList= Lang.isEmpty(channelAgreement) ? null : channelAgreement.getCommissions();
                // A company with no agreement, or an agreement with an empty commission list,
                // yields null.
                if(channelCommissionRateList!=null&&channelCommissionRateList.size()>0){
                    //找到和productCode,riskCode,planCode匹配的佣金费
                    int index;
                    // pubIndex keeps the last non-deleted fallback row. Such a row has the same
                    // product, a risk equal to riskCode or "PUB", and a plan code of "PUB" in any
                    // letter case.
                    int pubIndex = -1;
                    for(index=0;index<channelCommissionRateList.size();index++){
                        ChannelCommissionRate channelCommissionRatePersist = channelCommissionRateList.get(index);
                        if(channelCommissionRatePersist.getIsDelete()==false){
                            try{
                                // An exact match on all three codes stops the loop with index on
                                // that row, so it wins over any fallback row before or after it.
                                // Any exception here, such as a null argument or a row with a null
                                // plan code in the fallback test, makes the whole lookup return
                                // null.
                                if(productCode.equals(channelCommissionRatePersist.getProductCode())&&riskCode.equals(channelCommissionRatePersist.getRiskCode())&&planCode.equals(channelCommissionRatePersist.getPlanCode()))
                                    break;
                                if(productCode.equals(channelCommissionRatePersist.getProductCode())&&(riskCode.equals(channelCommissionRatePersist.getRiskCode())||"PUB".equals(channelCommissionRatePersist.getRiskCode()))&&"PUB".equals(channelCommissionRatePersist.getPlanCode().toUpperCase()))
                                    pubIndex = index;
                            }catch (Exception e){
                                return  null;
                            }
                        }
                    }
                    // index equals the list size only when no exact match stopped the loop. With
                    // rows [P1/R1/PUB, P1/R1/PL2], asking for P1,R1,PL2 returns the second row,
                    // P1,R1,PL9 returns the first, and P2 returns null.
                    if(index>=channelCommissionRateList.size()){
                        if(pubIndex==-1)
                            return null;
                        else
                            channelCommissionRate = channelCommissionRateList.get(pubIndex);
                    }
                    else
                        channelCommissionRate = channelCommissionRateList.get(index);
                    return channelCommissionRate;
                }
                return  null;
            }
            return null;
        }
        return  null;

    }
}
