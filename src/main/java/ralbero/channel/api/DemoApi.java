/*
 * Declares a single lookup returning a demo record by its id.
 */
package ralbero.channel.api;

import ralbero.channel.model.ChannelDemo;

public interface DemoApi {

    ChannelDemo viewDemo(String id);
}
