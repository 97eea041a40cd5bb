/*
 * Integration tests that start the Spring Boot context on an in-memory H2 database, seed rows
 * through the in-process services, and read them back through a Motan client proxy of ChannelApi.
 * refer() builds a fresh proxy before each test, channel() and rate() seed data, and codes()
 * flattens results into channel codes. Tests run in name order and share one database within the
 * class, so each test keeps its rows apart with its own code prefix (c1-, c2-, c3) and checks
 * listings with contains where other tests' rows may also appear.
 */
package ralbero.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.weibo.api.motan.config.ProtocolConfig;
import com.weibo.api.motan.config.RefererConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.test.context.junit4.SpringRunner;

import ralbero.channel.api.ChannelApi;
import ralbero.channel.model.ChannelAgreement;
import ralbero.channel.model.ChannelChannel;
import ralbero.channel.model.ChannelCommissionRate;
import ralbero.channel.model.ChannelCompany;
import ralbero.channel.service.ChannelAgreementService;
import ralbero.channel.service.ChannelCompanyService;
import ralbero.channel.service.ChannelService;
import ralbero.channel.service.CommissionRateService;

/**
 * ChannelApi 经 Motan 远程调用。本 JVM 带有 Hibernate，无法还原非空的 PersistentBag，
 * 所以带机构的渠道只在最后一个用例里建立，其机构在进程内检查。
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:channel")
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ChannelApiTest {

    @Value("${motan.port}")
    int port;
    /**
     * The services write seed data in-process, bypassing the RPC layer that the assertions go
     * through.
     */
    @Autowired
    ChannelService channelService;
    @Autowired
    ChannelCompanyService channelCompanyService;
    @Autowired
    ChannelAgreementService channelAgreementService;
    @Autowired
    CommissionRateService commissionRateService;

    /**
     * Replaced by refer() before every test; every API assertion uses this proxy.
     */
    ChannelApi api;

    @Before
    public void refer() {
        // Protocol id and name "motan" select Motan's own wire protocol for the referer.
        ProtocolConfig protocol = new ProtocolConfig();
        protocol.setId("motan");
        protocol.setName("motan");
        RefererConfig<ChannelApi> referer = new RefererConfig<ChannelApi>();
        referer.setInterface(ChannelApi.class);
        // Group plus direct URL pin the referer to the local provider without a registry lookup.
        referer.setGroup("default_rpc");
        referer.setProtocol(protocol);
        referer.setDirectUrl("127.0.0.1:" + port);
        referer.setRequestTimeout(5000);
        // getRef() creates the client proxy from the settings above.
        api = referer.getRef();
    }

    /**
     * Returns the saved entity rather than the argument, because tests need the id the service
     * assigns.
     */
    ChannelChannel channel(String code, String linkerName, String validStatus) throws InterruptedException {
        ChannelChannel channel = new ChannelChannel();
        channel.setChannelCode(code);
        channel.setChannelName("渠道" + code);
        channel.setLinkerName(linkerName);
        channel.setValidStatus(validStatus);
        Thread.sleep(5); // 使各记录的时间戳不同
        return channelService.saveChannel(channel);
    }

    /**
     * Keeps the input order, so an assertEquals on the result checks ordering as well as
     * membership.
     */
    List<String> codes(List<ChannelChannel> channels) {
        List<String> codes = new ArrayList<String>();
        for (ChannelChannel channel : channels) {
            codes.add(channel.getChannelCode());
        }
        return codes;
    }

    @Test
    public void channelIsFoundByIdAndByValidCode() throws Exception {
        ChannelChannel valid = channel("c1-a", "张三", "1");
        // Saved with validStatus "0", so the code lookup below should not find it.
        channel("c1-b", "李四", "0");

        ChannelChannel found = api.getChannelById(valid.getId());
        assertEquals("c1-a", found.getChannelCode());
        assertEquals("渠道c1-a", found.getChannelName());
        assertEquals(valid.getId(), api.getChannelByChannelCode("c1-a").getId());
        // The row exists, but lookup by code is expected to return null for validStatus "0".
        assertNull(api.getChannelByChannelCode("c1-b"));
    }

    @Test
    public void channelListAndPagesHoldTheRightChannels() throws Exception {
        channel("c2-a", "张三", "1");
        channel("c2-b", "李四", "1");
        channel("c2-c", "张五", "0");

        // contains is used instead of list equality because the list may also hold valid channels
        // from other tests; c2-c, with status "0", must be absent.
        List<String> valid = codes(api.getChannelList());
        assertEquals(Arrays.asList(true, true, false),
                Arrays.asList(valid.contains("c2-a"), valid.contains("c2-b"), valid.contains("c2-c")));
        // This relies on c2-c being the newest channel saved, given that the page lists newer
        // records first and includes invalid ones.
        assertEquals("c2-c", api.getChannelByPage(new PageRequest(0, 100)).getContent().get(0).getChannelCode());

        // "全部" means any status. c2-b drops out because its linker 李四 does not match "张", and c2-c
        // comes before c2-a because it was saved later.
        Page<ChannelChannel> any = api.getChannelByParamsAndPage("c2-", null, "张", "全部", new PageRequest(0, 10));
        assertEquals(Arrays.asList("c2-c", "c2-a"), codes(any.getContent()));
        // Status "1" removes c2-c. The second argument is "" here and null above; both are
        // expected to leave that field unfiltered.
        Page<ChannelChannel> validOnly = api.getChannelByParamsAndPage("c2-", "", "张", "1", new PageRequest(0, 10));
        assertEquals(Arrays.asList("c2-a"), codes(validOnly.getContent()));
        // The total of 1 shows the count follows the filter, not just the page contents.
        assertEquals(1, validOnly.getTotalElements());
    }

    @Test
    public void commissionRateFollowsChannelCompanyAgreement() throws Exception {
        ChannelChannel channel = channel("c3", "王五", "1");
        ChannelAgreement agreement = new ChannelAgreement();
        agreement.setAgreementNo("a3");
        agreement.setCommissions(Arrays.asList(rate("PUB", 0.1), rate("PL3", 0.15)));
        ChannelCompany company = new ChannelCompany();
        company.setCompanyCode("co3");
        company.setChannel(channel);
        company.setAgreement(channelAgreementService.createChannelAgreement(agreement));
        channelCompanyService.saveChannelCompany(company);
        ChannelCompany withoutAgreement = new ChannelCompany();
        withoutAgreement.setCompanyCode("co4");
        withoutAgreement.setChannel(channel);
        channelCompanyService.saveChannelCompany(withoutAgreement);
        // Checked in-process; co3, saved first, is expected to be the channel's first company.
        assertEquals("co3", channelService.getChannelByChannelCode("c3").getCompanys().get(0).getCompanyCode());

        // The exact plan PL3 gives 0.15. The delta of 0 demands an exact double match.
        assertEquals(0.15, api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c3", "co3", "P3", "R3", "PL3").getCommissionRate(), 0);
        // PL9 has no rate of its own, so the PUB rate of 0.1 is expected as the fallback.
        assertEquals(0.1, api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c3", "co3", "P3", "R3", "PL9").getCommissionRate(), 0);
        // Each of these should give null: an unknown company, a wrong product or risk, co4 with no
        // agreement, and an unknown channel.
        assertNull(api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c3", "co9", "P3", "R3", "PL3"));
        assertNull(api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c3", "co3", "P4", "R3", "PL3"));
        assertNull(api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c3", "co3", "P3", "R4", "PL3"));
        assertNull(api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c3", "co4", "P3", "R3", "PL3"));
        assertNull(api.getChannelCommissionRateByChannelCodeAndCompanyCodeAndProductCodeAndRiskCodeAndPlanCode("c9", "co3", "P3", "R3", "PL3"));
    }

    /**
     * Every rate is saved with product P3 and risk R3, so only the plan code varies between
     * lookups.
     */
    ChannelCommissionRate rate(String planCode, double commissionRate) {
        ChannelCommissionRate rate = new ChannelCommissionRate();
        rate.setProductCode("P3");
        rate.setRiskCode("R3");
        rate.setPlanCode(planCode);
        rate.setCommissionRate(commissionRate);
        return commissionRateService.saveCommission(rate);
    }
}
