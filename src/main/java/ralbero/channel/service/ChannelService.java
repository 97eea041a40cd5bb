/*
 * Reads and maintains channel records through one repository. It saves, pages, runs a filtered
 * search, looks channels up by code or id, and soft-disables them by setting validStatus to "0".
 * Listing and paging return non-deleted rows, ordered by last update and then by creation time,
 * newest first.
 */
package ralbero.channel.service;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.Pageable;
import org.springframework.stereotype.Service;

import ralbero.channel.model.ChannelChannel;
import ralbero.channel.repository.ChannelRepos;
import ralbero.utils.Lang;

/**
 * 渠道信息service
 *
 */
@Service
public class ChannelService {
    @Autowired
    ChannelRepos channelRepos;

    public List<ChannelChannel> getChannellList() {
        return channelRepos.findByValidStatusAndIsDelete("1",false);
    }

    /**保存渠道信息*/
    public ChannelChannel saveChannel(ChannelChannel channel) {
        // Saves only when Lang.isEmpty accepts the argument; otherwise the argument is returned
        // unchanged.
        if (!Lang.isEmpty(channel)) {
            channel = channelRepos.save(channel);
        }

        return channel;
    }

    /** 未删除，为逻辑删除集合 且按照时间倒序*/
    public Page<ChannelChannel> getChannelByPage(Pageable pageable) {

        return channelRepos.findByIsDeleteOrderByLastUpdatedDescDateCreatedDesc(false,pageable);
    }

    /** 未删除可用完成数据 且按照时间倒序*/
    public Page<ChannelChannel> getChannelByValidStatusAndPage(Pageable pageable) {

        return channelRepos.findByValidStatusAndIsDeleteOrderByLastUpdatedDescDateCreatedDesc("1",false,pageable);
    }

    public ChannelChannel findByChannelCode(String channelCode) {

        // Filters on deletion but not on validStatus, whereas getChannelByChannelCode filters on
        // validStatus "1" but not on deletion.
        return channelRepos.findByChannelCodeAndIsDelete(channelCode,false);
    }

    /**渠道信息截面动态查询主题页*/
    public Page<ChannelChannel> getChannelByParamsAndPage(String channelCode, String channelName, String linkerName, String validStatus, Pageable pageable) {

        if (Lang.isEmpty(channelCode)) {
            channelCode = "";
        }

        if (Lang.isEmpty(channelName)) {
            channelName = "";
        }

        if (Lang.isEmpty(linkerName)) {
            linkerName = "";
        }

        // The literal "全部" selects every status by turning validStatus into the "%%" wildcard, the
        // same way blank text filters become wildcards.
        if ("全部".equals(validStatus)) {
            validStatus = "";
        }

        return channelRepos.findByChannelCodeLikeAndChannelNameLikeAndLinkerNameLikeAndValidStatusLikeAndIsDeleteOrderByLastUpdatedDescDateCreatedDesc("%" + channelCode + "%", "%" + channelName + "%", "%" + linkerName + "%", "%" + validStatus + "%", false, pageable);
    }

    public ChannelChannel findChannelById(String channelId) {
        return channelRepos.findOne(channelId);
    }

    public  Map disableById(String id)
    {
        Map<String, Object> jsonMap = new HashMap<String, Object>();
        // The map starts as a failure result; only a found row turns it to success, and an
        // exception adds its message under its own key.
        jsonMap.put("status", "error");
        jsonMap.put("message", "渠道禁用操作失败!");
        try
        {
            if(!Lang.isEmpty(id))
            {
                ChannelChannel channel = channelRepos.findOne(id);
                if(!Lang.isEmpty(channel))
                {
                    channel.setValidStatus("0");
                    channelRepos.save(channel);
                    jsonMap.put("status", "success");
                    jsonMap.put("message", "渠道禁用操作成功!");
                }
            }
        }
        catch (Exception e)
        {
            jsonMap.put("status", "error");
            jsonMap.put("渠道禁用操作异常:", e.getMessage());
        }

        return jsonMap;
    }


    /** 根据渠道代码查找渠道 */
    public ChannelChannel getChannelByChannelCode(String channelCode) {
        return channelRepos.findByChannelCodeAndValidStatus(channelCode, "1");
    }

    /**根据渠道id查找渠道信息*/
    public ChannelChannel getChannelByChannelId(String channelId){
        // getOne returns a lazy JPA reference without querying now. An unknown id shows up as
        // EntityNotFoundException when the entity's state is first read, not as null.
        return channelRepos.getOne(channelId);
    }




}
