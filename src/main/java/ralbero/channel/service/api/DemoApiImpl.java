/*
 * Read-only transactional DemoApi component; viewDemo loads the agreement list, ignores it, and
 * returns a new ChannelDemo whatever the id.
 */
package ralbero.channel.service.api;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

import ralbero.channel.api.DemoApi;
import ralbero.channel.model.ChannelDemo;
import ralbero.channel.service.ChannelAgreementService;

@Component
@Transactional(readOnly=true)
public class DemoApiImpl implements DemoApi {
    @Autowired
    ChannelAgreementService channelAgreementService;

    public ChannelDemo viewDemo(String id){
        channelAgreementService.getChannelAgreementList();
        return  new ChannelDemo();
    }
}
