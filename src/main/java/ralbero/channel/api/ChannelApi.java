/*
 * Declares the lookups the channel service exposes: one channel by id or code, the full list, and
 * paged and filtered listings. It also declares one commission rate keyed by channel, company,
 * product, risk and plan codes.
 */
package ralbero.channel.api;

import java.util.List;

import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;

import ralbero.channel.model.ChannelChannel;
import ralbero.channel.model.ChannelCommissionRate;

/**
 * 渠道服务对外接口(Motan RPC)
 */
public interface ChannelApi {

    ChannelChannel getChannelById(String id);

    List<ChannelChannel> getChannelList();

    Page<ChannelChannel> getChannelByPage(Pageable pageable);

    Page<ChannelChannel> getChannelByParamsAndPage(String channelCode, String channelName, String linkerName, String validStatus, Pageable pageable);

    ChannelChannel getChannelByChannelCode(String channelCode);

    ChannelCommissionRate getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode(String channelCode, String companyCode, String productCode, String riskCode, String planCode);
}
