/*
 * Motan RPC service that implements ChannelApi by passing each call straight to ChannelService for
 * channel lookups (by id, by code, as a full list, or as a filtered page) or to
 * CommissionRateService for a single commission rate; it adds no logic, so results and null
 * handling come from those services.
 */
package ralbero.channel.service.api;

import com.weibo.api.motan.config.springsupport.annotation.MotanService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import ralbero.channel.api.ChannelApi;
import ralbero.channel.model.ChannelChannel;
import ralbero.channel.model.ChannelCommissionRate;
import ralbero.channel.service.ChannelService;
import ralbero.channel.service.CommissionRateService;

@MotanService
public class ChannelApiImpl implements ChannelApi {
    /**
     * Injected by Spring; both fields are package-private and must be set before any call.
     */
    @Autowired
    ChannelService channelService;
    @Autowired
    CommissionRateService commissionRateService;

    public ChannelChannel getChannelById(String id){
        return channelService.findChannelById(id);
    }

    public List<ChannelChannel> getChannelList(){
        return channelService.getChannellList() ;
    }

    public Page<ChannelChannel> getChannelByPage(Pageable pageable){
        return channelService.getChannelByPage(pageable);
    }

    public Page<ChannelChannel> getChannelByParamsAndPage(String channelCode,String channelName,String linkerName,String validStatus,Pageable pageable){
       return channelService.getChannelByParamsAndPage(channelCode, channelName, linkerName, validStatus, pageable);
    }

    public ChannelChannel getChannelByChannelCode(String channelCode){
        return channelService.getChannelByChannelCode(channelCode);
    }

    /**
     * Looks up one rate by the five-part key of channel, company, product, risk and plan codes,
     * passed in the same order.
     */
    public ChannelCommissionRate getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode(String channelCode, String companyCode,String productCode, String riskCode, String planCode){
        return commissionRateService.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode( channelCode,companyCode,productCode,riskCode,planCode);
    }
}
