/*
 * Service-layer tests run in-process against an in-memory H2 database: channels, companies,
 * agreements, commission rates and product plan records. Each test seeds its own rows, with its
 * own code prefix or product codes, through a service or the repository. It then asserts what
 * listings, paged searches, lookups, disabling and logical deletion are expected to return.
 * Operations that return a map report their outcome under "status" as "success" or "error". map()
 * and days() are shared helpers: one projects results to strings for order-sensitive comparison,
 * the other builds dates relative to now.
 */
package ralbero.channel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.test.context.junit4.SpringRunner;

import ralbero.channel.api.DemoApi;
import ralbero.channel.model.ChannelAgreement;
import ralbero.channel.model.ChannelChannel;
import ralbero.channel.model.ChannelCommissionRate;
import ralbero.channel.model.ChannelCompany;
import ralbero.channel.model.ProductPlansRecord;
import ralbero.channel.repository.ProductPlansRecordRepos;
import ralbero.channel.service.ChannelAgreementService;
import ralbero.channel.service.ChannelCompanyService;
import ralbero.channel.service.ChannelService;
import ralbero.channel.service.CommissionRateService;
import ralbero.channel.service.ProductPlansRecordService;

/**
 * 服务层各项功能，进程内调用
 */
@RunWith(SpringRunner.class)
@SpringBootTest(properties = "spring.datasource.url=jdbc:h2:mem:channel")
public class ChannelServicesTest {

    /**
     * A single page of 100 rows is big enough for every row a test creates, so paging never cuts a
     * result short where paging itself is not under test.
     */
    static final Pageable PAGE = new PageRequest(0, 100);

    @Autowired
    DemoApi demoApi;
    @Autowired
    ChannelService channelService;
    @Autowired
    ChannelCompanyService channelCompanyService;
    @Autowired
    ChannelAgreementService channelAgreementService;
    @Autowired
    CommissionRateService commissionRateService;
    @Autowired
    ProductPlansRecordService productPlansRecordService;
    @Autowired
    ProductPlansRecordRepos productPlansRecordRepos;

    /**
     * Applies the accessor to each item in iteration order, so comparing the result with a list
     * also checks order.
     */
    static <T> List<String> map(Iterable<T> items, Function<T, String> field) {
        List<String> values = new ArrayList<String>();
        for (T item : items) {
            values.add(field.apply(item));
        }
        return values;
    }

    /**
     * Shifts the current moment by whole days and keeps the time of day; days(-2) is two days ago
     * and days(10) is ten days ahead.
     */
    static Date days(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, days);
        return calendar.getTime();
    }

    @Test
    public void demoReadsTheAgreements() {
        // Only a non-null result is expected; its contents are not checked.
        assertNotNull(demoApi.viewDemo("1"));
    }

    @Test
    public void channelsArePagedFoundAndDisabled() throws Exception {
        ChannelChannel a = new ChannelChannel();
        a.setChannelCode("c5-a");
        a.setChannelName("渠道A");
        a.setLinkerName("张三");
        a.setValidStatus("1");
        a = channelService.saveChannel(a);
        // The pause gives b a later timestamp than a, which fixes the expected order further down.
        Thread.sleep(5);
        ChannelChannel b = new ChannelChannel();
        b.setChannelCode("c5-b");
        b.setChannelName("渠道B");
        b.setLinkerName("李四");
        b.setValidStatus("0");
        b = channelService.saveChannel(b);

        // Only validStatus "1" channels are expected, so c5-b is left out.
        assertEquals(Arrays.asList("c5-a"), map(channelService.getChannelByValidStatusAndPage(PAGE), ChannelChannel::getChannelCode));
        assertEquals("渠道A", channelService.getChannelByChannelId(a.getId()).getChannelName());
        // findByChannelCode finds the invalid c5-b, while getChannelByChannelCode returns null for
        // it; the two lookups differ in the status filter.
        assertEquals(b.getId(), channelService.findByChannelCode("c5-b").getId());
        assertNull(channelService.getChannelByChannelCode("c5-b"));

        // The pause makes disabling a the latest change. The expected order c5-a, c5-b under "全部"
        // rests on that.
        Thread.sleep(5);
        assertEquals("success", channelService.disableById(a.getId()).get("status"));
        assertEquals("0", channelService.findChannelById(a.getId()).getValidStatus());
        assertEquals(Arrays.asList("c5-a", "c5-b"), map(channelService.getChannelByParamsAndPage("c5-", null, null, "全部", PAGE), ChannelChannel::getChannelCode));
        // An unknown id is expected to give "error" rather than an exception.
        assertEquals("error", channelService.disableById("unknown").get("status"));
    }

    /**
     * Asserts that the save succeeded, then reloads the company by code, so the caller sees what
     * the service stored, such as a channel taken from the parent.
     */
    ChannelCompany company(String code, String parentCode, String validStatus, ChannelChannel channel, ChannelAgreement agreement) {
        ChannelCompany company = new ChannelCompany();
        company.setCompanyCode(code);
        company.setCompanyName("机构" + code);
        company.setParentCompanyCode(parentCode);
        company.setParentCompanyName("机构" + parentCode);
        company.setValidStatus(validStatus);
        company.setChannel(channel);
        company.setAgreement(agreement);
        assertEquals("success", channelCompanyService.saveChannelCompany(company).get("status"));
        return channelCompanyService.findByCompanyCode(code);
    }

    @Test
    public void companiesPassOnTheirChannelAndAreDeletedLogically() {
        ChannelChannel channel = channelService.saveChannel(new ChannelChannel());
        // The child is saved before its parent and has no channel and status "0". The parent,
        // saved next, carries the channel. co6-self names itself as parent, and co6-sub hangs
        // under it.
        ChannelCompany child = company("co6-child", "co6-parent", "0", null, null);
        ChannelCompany parent = company("co6-parent", "co6-root", "1", channel, null);
        ChannelCompany self = company("co6-self", "co6-self", "1", null, null);
        ChannelCompany sub = company("co6-sub", "co6-self", "1", null, null);

        // Although saved without a channel, the child is expected to report its parent's channel.
        assertEquals(channel.getId(), channelCompanyService.findChannelCompanyById(child.getId()).getChannel().getId());
        // The child's status "0" hides it from lookup by code.
        assertNull(channelCompanyService.getChannelCompanyByCompanyCode("co6-child"));
        // The plain page counts all four companies, whatever their status.
        assertEquals(4, channelCompanyService.getChannelCompanyByPage(PAGE).getTotalElements());
        // Set comparison, because only membership under the status "1" filter is asserted.
        assertEquals(new HashSet<String>(Arrays.asList("co6-parent", "co6-self", "co6-sub")),
                new HashSet<String>(map(channelCompanyService.getChannelCompanyByParamsAndPage("co6-", null, "1", PAGE), ChannelCompany::getCompanyCode)));

        assertEquals("success", channelCompanyService.deleteById(parent.getId()).get("status"));
        assertEquals("success", channelCompanyService.deleteById(self.getId()).get("status"));
        // After its parent is deleted, the child points to the grandparent: co6-parent's own
        // parent co6-root takes the place of co6-parent.
        assertEquals("co6-root", channelCompanyService.findChannelCompanyById(child.getId()).getParentCompanyCode());
        // co6-self was its own parent, so when it is deleted, sub takes co6-self's parent. That
        // resolves to sub's own code, co6-sub.
        assertEquals("co6-sub", channelCompanyService.findChannelCompanyById(sub.getId()).getParentCompanyCode());
        // Deleted rows drop out of the list, but the child with status "0" stays, so the list
        // filters on deletion and not on status.
        assertEquals(Arrays.asList("co6-child", "co6-sub"), map(channelCompanyService.getChannelCompanylList(), ChannelCompany::getCompanyCode));
        assertEquals("error", channelCompanyService.deleteById("unknown").get("status"));
    }

    /**
     * The validity window runs from startDays to endDays relative to now; for example, -2 and 2
     * give a window that is open today.
     */
    ChannelAgreement agreement(String agreementNo, String version, String validStatus, int startDays, int endDays) {
        ChannelAgreement agreement = new ChannelAgreement();
        agreement.setAgreementNo(agreementNo);
        agreement.setAgreementName("协议" + agreementNo);
        agreement.setAgreementVersion(version);
        agreement.setValidStatus(validStatus);
        agreement.setValidStartDate(days(startDays));
        agreement.setValidEndDate(days(endDays));
        return channelAgreementService.createChannelAgreement(agreement);
    }

    /**
     * Every search is limited to the "a7-" prefix and varies the state (zhuangTai), validStatus
     * and source arguments.
     */
    List<String> agreementNos(String zhuangTai, String validStatus, String source) {
        return map(channelAgreementService.getChannelAgreementByParamsAndPage("a7-", null, zhuangTai, validStatus, PAGE, source), ChannelAgreement::getAgreementNo);
    }

    @Test
    public void agreementsAreSearchedByState() {
        // a7-1 starts in the future, a7-2 is in force, a7-3 ended three days ago, and a7-4 is in
        // force but saved with status "0".
        agreement("a7-1", "1", "1", 2, 10);
        agreement("a7-2", "1", "1", -2, 2);
        agreement("a7-3", "1", "1", -10, -3);
        agreement("a7-4", "1", "0", -2, 2);

        // These expectations map state "1" to not yet started, "2" to in force and "3" to ended.
        assertEquals(Arrays.asList("a7-1"), agreementNos("1", "3", null));
        assertEquals(Arrays.asList("a7-2"), agreementNos("2", "1", null));
        assertEquals(Arrays.asList("a7-3"), agreementNos("3", "3", null));
        // With no state, validStatus "3" and source "web", the expected results are a7-1 and a7-2;
        // the ended a7-3 and the status "0" a7-4 are left out.
        assertEquals(new HashSet<String>(Arrays.asList("a7-1", "a7-2")), new HashSet<String>(agreementNos(null, "3", "web")));
        assertEquals(Arrays.asList("a7-4"), agreementNos(null, "0", null));
        // Expected to count 3, matching the three agreements saved with validStatus "1".
        assertEquals(3, channelAgreementService.getChannelAgreementByPage(PAGE).getTotalElements());
    }

    @Test
    public void agreementVersionsAreRetiredAndTheirCompaniesMoved() {
        // Two versions share agreement number a8: v1 is invalid and v2 valid. co8 is tied to v1,
        // and co8-none has no agreement.
        ChannelAgreement v1 = agreement("a8", "1", "0", -10, 10);
        ChannelAgreement v2 = agreement("a8", "2", "1", -10, 10);
        ChannelCompany company = company("co8", "co8", "1", null, v1);
        company("co8-none", "co8-none", "1", null, null);

        // The highest version saved under a8 is 2.
        assertEquals(Integer.valueOf(2), channelAgreementService.getAgreementVersionByAgreementNo("a8"));
        assertEquals(v2.getId(), channelAgreementService.findAgreementByAgreementNo("a8").getId());
        // Expected to invalidate the valid version, so the next lookup finds nothing. The second
        // call on an already invalid number must not throw.
        channelAgreementService.setValidStatus("a8");
        assertNull(channelAgreementService.findAgreementByAgreementNo("a8"));
        channelAgreementService.setValidStatus("a8");

        // Companies that reference v1 are expected to be moved to v2.
        channelAgreementService.updateCompanyByAgreement(v1.getId(), v2);
        assertEquals(v2.getId(), channelCompanyService.findChannelCompanyById(company.getId()).getAgreement().getId());

        // v1 is switched back to valid through a save, so disableById has a valid record to turn
        // off.
        v1.setValidStatus("1");
        assertEquals("success", channelAgreementService.saveChannelAgreement(v1).get("status"));
        assertEquals("success", channelAgreementService.disableById(v1.getId()).get("status"));
        assertEquals("0", channelAgreementService.findAgreementById(v1.getId()).getValidStatus());
        assertEquals("error", channelAgreementService.disableById("unknown").get("status"));
        assertEquals(2, channelAgreementService.getChannelAgreementList().size());
    }

    /**
     * Builds a rate without saving it. Product and risk names use a "code--name" form, and
     * checkSelectRisk receives them in that form.
     */
    ChannelCommissionRate rate(String classCode, String productName, String riskName, Boolean isDelete) {
        ChannelCommissionRate rate = new ChannelCommissionRate();
        rate.setClassCode(classCode);
        rate.setClassName("费率" + classCode);
        rate.setProductName(productName);
        rate.setRiskName(riskName);
        rate.setIsDelete(isDelete);
        return rate;
    }

    @Test
    public void commissionRatesArePagedSearchedAndFound() {
        ChannelCommissionRate kept = commissionRateService.saveCommission(rate("r8-a", null, null, false));
        // Marked isDelete, so the page, search and class-code lookups below are expected to skip
        // it.
        ChannelCommissionRate deleted = commissionRateService.saveCommission(rate("r8-b", null, null, true));

        assertEquals(Arrays.asList(kept.getId()), map(commissionRateService.getChannelCommissionByPage(PAGE), ChannelCommissionRate::getId));
        assertEquals(Arrays.asList("r8-a"), map(commissionRateService.getChannelCommissionByParamsAndPage("r8-", "费率", PAGE), ChannelCommissionRate::getClassCode));
        assertEquals(kept.getId(), commissionRateService.findCommissionByClassCode("r8-a").getId());
        assertNull(commissionRateService.findCommissionByClassCode("r8-b"));
        // Lookup by id still finds the deleted rate, and the full list below counts both rates.
        assertEquals("r8-b", commissionRateService.findCommissionById(deleted.getId()).getClassCode());
        assertEquals(2, commissionRateService.getChannelCommissionList().size());
        // Saving null is expected to return null rather than throw.
        assertNull(commissionRateService.saveCommission(null));
    }

    /**
     * Saves straight through the repository, so the service's read methods are tested on data they
     * did not write.
     */
    void record(String productCode, String productName, String riskCode, String planCode, String isCombination) {
        ProductPlansRecord record = new ProductPlansRecord();
        record.setProductCode(productCode);
        record.setProductName(productName);
        record.setRiskCode(riskCode);
        record.setRiskName("险种" + riskCode);
        record.setPlanCode(planCode);
        record.setPlanName("计划" + planCode);
        record.setIsCombination(isCombination);
        productPlansRecordRepos.save(record);
    }

    @Test
    public void productPlansAreGroupedAndCombinationsChecked() {
        // P9 is a combination product with two risks, and Q9 is a single product with one risk.
        record("P9", "组合产品", "R1", "PL1", "1");
        record("P9", "组合产品", "R2", "PL2", "1");
        record("Q9", "单一产品", "R3", "PL3", "0");

        // The result is expected to hold one entry per product, not per plan, sorted ascending by
        // productCode, so P9's two plans collapse into one.
        assertEquals(Arrays.asList("组合产品", "单一产品"), map(productPlansRecordService.getProductName(new PageRequest(0, 10, null, "productCode")), ProductPlansRecord::getProductName));
        assertEquals(Arrays.asList("P9"), map(productPlansRecordService.getByParamOrderByProductName("P", "组合", PAGE), ProductPlansRecord::getProductCode));
        // P9's two risks come back sorted by riskCode.
        assertEquals(Arrays.asList("R1", "R2"), map(productPlansRecordService.getByProductCode("P9", null, null, new PageRequest(0, 10, null, "riskCode")), ProductPlansRecord::getRiskCode));
        assertEquals(Arrays.asList("PL1"), map(productPlansRecordService.getByRiskCode("R1", null, null, PAGE), ProductPlansRecord::getPlanCode));

        // checkIsCombination returns strings. The unknown X9 is expected to give "true", the same
        // as P9.
        assertEquals(Arrays.asList("true", "false", "true"), Arrays.asList(productPlansRecordService.checkIsCombination("P9"),
                productPlansRecordService.checkIsCombination("Q9"), productPlansRecordService.checkIsCombination("X9")));
        // Listing both of P9's risks gives true and leaving out R2 gives false. The "PUB--通用"
        // entry is also expected to give true.
        assertEquals(Arrays.asList(true, false, true), Arrays.asList(
                productPlansRecordService.checkCombinationProductLostRisk("P9", new String[] {"R1--险种R1", "R2--险种R2"}),
                productPlansRecordService.checkCombinationProductLostRisk("P9", new String[] {"R1--险种R1"}),
                productPlansRecordService.checkCombinationProductLostRisk("P9", new String[] {"PUB--通用"})));

        // A full P9 selection mixed with single product Q9 is expected to give "3".
        assertEquals("3", productPlansRecordService.checkSelectRisk(Arrays.asList(
                rate("r9", "P9--组合产品", "R1--险种R1", false), rate("r9", "P9--组合产品", "R2--险种R2", false), rate("r9", "Q9--单一产品", "R3--险种R3", false))));
        // Selecting the same risk R1 twice is expected to give "1".
        assertEquals("1", productPlansRecordService.checkSelectRisk(Arrays.asList(
                rate("r9", "P9--组合产品", "R1--险种R1", false), rate("r9", "P9--组合产品", "R1--险种R1", false))));
        // Selecting only part of combination product P9 is expected to give "2".
        assertEquals("2", productPlansRecordService.checkSelectRisk(Arrays.asList(rate("r9", "P9--组合产品", "R1--险种R1", false))));
    }
}
