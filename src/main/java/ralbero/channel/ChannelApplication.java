/*
 * Starts the channel service with Spring Boot, which scans this package and those below it,
 * including the Motan configuration.
 */
package ralbero.channel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * 渠道服务启动类
 */
@SpringBootApplication
public class ChannelApplication {

    public static void main(String[] args) {
        SpringApplication.run(ChannelApplication.class, args);
    }
}
