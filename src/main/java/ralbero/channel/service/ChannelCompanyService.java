/*
 * Maintains channel companies, which form a tree through parentCompanyCode. Saving a company first
 * copies its channel onto its direct children. Deleting one is a soft delete that first reattaches
 * its children to its own parent, so they do not keep pointing at a flagged row. Lookups and paged
 * searches leave out deleted rows.
 */
package ralbero.channel.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import ralbero.channel.model.ChannelCompany;
import ralbero.channel.repository.ChannelCompanyRepos;
import ralbero.utils.Lang;

/**
 * 渠道机构信息服务
 */
@Service
public class ChannelCompanyService {

    @Autowired
    ChannelCompanyRepos channelCompanyRepos;

    /**查询所有渠道机构*/
    public List<ChannelCompany> getChannelCompanylList() {

        return channelCompanyRepos.findByIsDelete(false);
    }

    /**保存渠道机构信息*/
    public Map<String, Object> saveChannelCompany(ChannelCompany channelCompany) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // Only direct children, whose parentCompanyCode equals this company's code, get the
        // channel; grandchildren keep theirs. The children are saved before the company itself.
        if (!Lang.isEmpty(channelCompany)) {
            //查询下级机构
            List<ChannelCompany> companyList = channelCompanyRepos.findByParentCompanyCode(channelCompany.getCompanyCode());
            //下级机构同步
            for (ChannelCompany company : companyList) {
                company.setChannel(channelCompany.getChannel());
                channelCompanyRepos.save(company);
            }
            channelCompany = channelCompanyRepos.save(channelCompany);
            if (!Lang.isEmpty(channelCompany)) {
                jsonMap.put("status", "success");
                jsonMap.put("message", "机构信息保存成功!");
            } else {
                jsonMap.put("status", "error");
                jsonMap.put("message", "机构信息保存失败!");
            }
        }

        return jsonMap;
    }

    /**未删除的信息，直接展示出来*/
    public Page<ChannelCompany> getChannelCompanyByPage(Pageable pageable) {
        return channelCompanyRepos.findByIsDeleteOrderByDateCreatedDesc(false, pageable);
    }

    public Page<ChannelCompany> getChannelCompanyByParamsAndPage(String companyCode, String companyName, String validStatus, Pageable pageable) {

        // Empty filters become "", so each "%...%" pattern matches any value.
        if (Lang.isEmpty(companyCode)) {
            companyCode = "";
        }

        if (Lang.isEmpty(companyName)) {
            companyName = "";
        }

        if (Lang.isEmpty(validStatus)) {
            validStatus = "";
        }

        return channelCompanyRepos.findByCompanyCodeLikeAndCompanyNameLikeAndValidStatusLikeAndIsDeleteOrderByDateCreatedDesc("%" + companyCode + "%", "%" + companyName + "%", "%" + validStatus + "%", false, pageable);
    }

    public ChannelCompany findChannelCompanyById(String channelCompanyId) {

        return channelCompanyRepos.findOne(channelCompanyId);
    }

    /**
     * 潜在风险较大
     *
     * id 对应的id
     *
     */
    public Map deleteById(String id) {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // The map starts as a failure result and turns to success only when the id finds a
        // company. Children are reattached before the company is flagged deleted. On an exception,
        // status stays "error" and the message is added under its own key.
        jsonMap.put("status", "error");
        jsonMap.put("message", "机构删除操作失败!");
        try {
            ChannelCompany channelCompany = channelCompanyRepos.findOne(id);
            if (!Lang.isEmpty(channelCompany)) {
                setChildUp(id); // 更新下级机构
                channelCompany.setIsDelete(true);
                channelCompanyRepos.save(channelCompany);
                jsonMap.put("status", "success");
                jsonMap.put("message", "机构删除操作成功!");
            }
        } catch (Exception e) {
            jsonMap.put("status", "error");
            jsonMap.put("机构删除操作异常:", e.getMessage());
        }
        return jsonMap;
    }

    /**
     * Moves the direct children of the company with this id up one level. With A the parent of B
     * and B the parent of C, removing B gives C the parent code and name of A. The id must exist,
     * because the loaded company is used without a null check.
     */
    public void setChildUp(String id) {
        ChannelCompany channelCompany = channelCompanyRepos.findOne(id);
        String companyCode = channelCompany.getCompanyCode();
        String companyParentCode = channelCompany.getParentCompanyCode();
        String companyParentName = channelCompany.getParentCompanyName();
        List<ChannelCompany> companyList = channelCompanyRepos.findByParentCompanyCode(companyCode);
        //根据要删除的机构表中的机构码获取  的parentCompanyCode=代码的 子机构
        for (ChannelCompany company : companyList) {
            if (company.getParentCompanyCode().equals(companyCode)) {
                //当删除的父机构与子机构一致时，将子机构的父机构修改为自身
                if (companyCode.equals(companyParentCode)) {
                    company.setParentCompanyCode(company.getCompanyCode());
                    company.setParentCompanyName(company.getCompanyName());
                    channelCompanyRepos.save(company);//子机构修改为父机构--父机构不修改
                } else {
                    company.setParentCompanyCode(companyParentCode);//将下一级机构的上级code关联上一级上级机构的code
                    company.setParentCompanyName(companyParentName);//将下一级机构的上级name关联上一级上级机构的name
                    channelCompanyRepos.save(company);
                }
            }
        }
    }

    /**
     * 根据CompanyCode获取机构信息
     *
     * @param channelCompanyCode channelCompanyCode
     * @return ChannelCompany 其中如果channel中的协议项为null则为没有确定渠道协议信息的机构！
     */
    public ChannelCompany getChannelCompanyByCompanyCode(String channelCompanyCode) {
        // Requires validStatus "1" as well as not deleted; findByCompanyCode below ignores
        // validStatus.
        return channelCompanyRepos.findByCompanyCodeAndValidStatusAndIsDelete(channelCompanyCode, "1", false);
    }

    /**
     * 根据CompanyCode获取机构信息
     *
     * @param companyCode companyCode
     * @return ChannelCompany 其中如果channel中的协议项为null则为没有确定渠道协议信息的机构！
     */
    public ChannelCompany findByCompanyCode(String companyCode) {
        return channelCompanyRepos.findByCompanyCodeAndIsDelete(companyCode, false);
    }

}
