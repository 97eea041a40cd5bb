package ralbero.channel.model;

import java.io.Serializable;

/**
 * 示例返回值
 */
public class ChannelDemo implements Serializable {
}
