/*
 * Manages channel agreements: saving, paging and filtered search, soft disabling by setting
 * validStatus to "0", finding the highest recorded version for an agreement number, and
 * re-pointing companies from one agreement to another. Searches return non-deleted rows, newest
 * created first. The filtered search chooses among five repository queries by the zhuangTai code
 * and the source argument. The class-level annotation runs each public method in a Spring
 * transaction, so the repository calls inside one method commit or roll back together.
 */
package ralbero.channel.service;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

import ralbero.channel.model.ChannelAgreement;
import ralbero.channel.model.ChannelCompany;
import ralbero.channel.repository.ChannelAgreementRepos;
import ralbero.channel.repository.ChannelCompanyRepos;
import ralbero.utils.Lang;
import ralbero.utils.data.DateUtils;

/**
 * 渠道协议信息服务
 */
@Service
@Transactional
public class ChannelAgreementService {

    @Autowired
    ChannelAgreementRepos channelAgreementRepos;

    @Autowired
    ChannelCompanyRepos channelCompanyRepos;

    public ChannelAgreement createChannelAgreement(ChannelAgreement channelAgreement) {
        return channelAgreementRepos.save(channelAgreement);
    }

    public List<ChannelAgreement> getChannelAgreementList() {

        return channelAgreementRepos.findAll();
    }

    /**未删除可用*/
    public Page<ChannelAgreement> getChannelAgreementByPage(Pageable pageable) {
        // Only rows with validStatus "1" that are not deleted are paged; no date window applies.
        return channelAgreementRepos.findByValidStatusAndIsDeleteOrderByDateCreatedDesc("1",false, pageable);
    }

    /**
     * Blank text filters become "", so the pattern "%%" matches any value, and validStatus "3" is
     * turned into that wildcard too. zhuangTai "1" keeps agreements whose start date is after now.
     * "2" keeps those that started by now and end no earlier than yesterday. "3" keeps those that
     * ended before yesterday. With none of these and a non-empty source, validStatus is forced to
     * exactly "1" and the end date must be after yesterday.
     */
    public Page<ChannelAgreement> getChannelAgreementByParamsAndPage(String agreementNo, String agreementName, String zhuangTai, String validStatus, Pageable pageable,String source) {
        if(Lang.isEmpty(agreementNo)) {
            agreementNo = "";
        }

        if(Lang.isEmpty(agreementName)) {
            agreementName = "";
        }

        if("3".equals(validStatus)) {
            validStatus = "";
        }

        // Comparing against this clock time yesterday keeps an agreement in the window for a day
        // after its end date. With now at the 10th 14:00, an end date of the 9th 18:00 still
        // counts for "2" and not for "3".
        Date nowDate = DateUtils.getNowDate();

        Calendar calendar = new GregorianCalendar();
        calendar.setTime(nowDate);
        calendar.add(Calendar.DATE, -1);
        Date yesterDay = calendar.getTime();

        if("1".equals(zhuangTai)) {
            return channelAgreementRepos.findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndValidStartDateGreaterThanAndIsDeleteOrderByDateCreatedDesc("%" + agreementNo + "%", "%" + agreementName + "%", "%" + validStatus + "%", nowDate, false, pageable);
        } else if("2".equals(zhuangTai)){
            return channelAgreementRepos.findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndValidStartDateLessThanEqualAndValidEndDateGreaterThanEqualAndIsDeleteOrderByDateCreatedDesc("%" + agreementNo + "%", "%" + agreementName + "%", "%" + validStatus + "%", nowDate, yesterDay, false, pageable);
        } else if("3".equals(zhuangTai)) {
            return channelAgreementRepos.findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndValidEndDateLessThanAndIsDeleteOrderByDateCreatedDesc("%" + agreementNo + "%", "%" + agreementName + "%", "%" + validStatus + "%", yesterDay, false, pageable);
        } else if(!Lang.isEmpty(source)) {
            return channelAgreementRepos.findByAgreementNoLikeAndAgreementNameLikeAndValidEndDateGreaterThanAndValidStatusAndIsDeleteOrderByDateCreatedDesc("%" + agreementNo + "%", "%" + agreementName + "%",yesterDay,"1", false, pageable);
        }

        return channelAgreementRepos.findByAgreementNoLikeAndAgreementNameLikeAndValidStatusLikeAndIsDeleteOrderByDateCreatedDesc("%" + agreementNo + "%", "%" + agreementName + "%", "%" + validStatus + "%", false, pageable);
    }

    /**保存协议信息*/
    public Map saveChannelAgreement(ChannelAgreement channelAgreement) {

        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // If Lang.isEmpty treats the argument as empty, nothing is saved and the map is returned
        // with no status or message keys.
        if(!Lang.isEmpty(channelAgreement)) {
            channelAgreement = channelAgreementRepos.save(channelAgreement);
            if(!Lang.isEmpty(channelAgreement)){
                jsonMap.put("status", "success");
                jsonMap.put("message", "协议信息保存成功!");
            }
            else
            {
                jsonMap.put("status", "error");
                jsonMap.put("message", "协议信息保存失败!");
            }
        }

        return jsonMap;
    }

    public  ChannelAgreement findAgreementById(String agreementId) {

        return channelAgreementRepos.findOne(agreementId);
    }

    public ChannelAgreement findAgreementByAgreementNo(String agreementNo) {

        return channelAgreementRepos.findByAgreementNoAndValidStatusAndIsDelete(agreementNo,"1",false);
    }

    public  Map disableById(String id)
    {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // The map starts as a failure result and turns to success only when the id finds an
        // agreement. On an exception, status stays "error" and the exception message is added
        // under its own key.
        jsonMap.put("status", "error");
        jsonMap.put("message", "协议禁用操作失败!");
        try
        {
            if(!Lang.isEmpty(id))
            {
                ChannelAgreement agreement = channelAgreementRepos.findOne(id);
                if(!Lang.isEmpty(agreement))
                {
                    agreement.setValidStatus("0");
                    channelAgreementRepos.save(agreement);
                    jsonMap.put("status", "success");
                    jsonMap.put("message", "协议禁用操作成功!");
                }

            }
        }
        catch (Exception e)
        {
            jsonMap.put("status", "error");
            jsonMap.put("协议禁用操作异常:", e.getMessage());
        }
        return jsonMap;
    }

    public Integer getAgreementVersionByAgreementNo(String agreementNo) {

        // Starting at 1 makes the result 1 when no rows exist or all versions are lower. Versions
        // "2" and "5" give 5. A version that is not an integer makes parseInt throw
        // NumberFormatException.
        Integer maxAgreementVersion = 1;
        List<ChannelAgreement> agreements = channelAgreementRepos.findByAgreementNoAndIsDelete(agreementNo,false);
        for(int i= 0;i< agreements.size();i++)
        {
            int agreementVersion = Integer.parseInt(agreements.get(i).getAgreementVersion());

            if(agreementVersion > maxAgreementVersion)
            { maxAgreementVersion = agreementVersion;
            }
        }

        return maxAgreementVersion;
    }

    public void setValidStatus(String agreementNo) {

        // Disables the agreement with this number that is valid and not deleted, or does nothing
        // if there is none.
        ChannelAgreement agreement = channelAgreementRepos.findByAgreementNoAndValidStatusAndIsDelete(agreementNo,"1",false);
        if(Lang.isEmpty(agreement))
            return;
        agreement.setValidStatus("0");
        channelAgreementRepos.save(agreement);
    }

    public void updateCompanyByAgreement(String agreementId,ChannelAgreement channelAgreementTemp) {
        // Every company is loaded and compared in memory. No save is called, so the new agreement
        // is written only if the managed companies are flushed when the transaction commits. A
        // null agreementId throws NullPointerException at the first company that has an agreement.
        List<ChannelCompany> companyList = channelCompanyRepos.findAll();
        for(ChannelCompany company : companyList)
        {
            if(!Lang.isEmpty(company.getAgreement()) && agreementId.equals(company.getAgreement().getId())) {
                company.setAgreement(channelAgreementTemp);
            }
        }
    }
}
