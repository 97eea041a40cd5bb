/*
 * Sets up Motan RPC export inside the Spring context. A scanner finds the service implementations,
 * and the protocol, registry and basic service beans give each exported service its protocol, port
 * and registry by default. These beans refer to each other by bean name, so the names must stay
 * consistent.
 */
package ralbero.channel;

import com.weibo.api.motan.config.springsupport.AnnotationBean;
import com.weibo.api.motan.config.springsupport.BasicServiceConfigBean;
import com.weibo.api.motan.config.springsupport.ProtocolConfigBean;
import com.weibo.api.motan.config.springsupport.RegistryConfigBean;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * Motan RPC 配置：导出 ralbero.channel.service.api 下的 @MotanService，本地注册中心，端口取自 motan.port
 */
@Configuration
public class MotanConfig {

    @Bean
    public static AnnotationBean motanAnnotationBean() {
        AnnotationBean annotationBean = new AnnotationBean();
        annotationBean.setPackage("ralbero.channel.service.api");
        return annotationBean;
    }

    @Bean(name = "motan")
    public ProtocolConfigBean protocolConfig() {
        ProtocolConfigBean config = new ProtocolConfigBean();
        config.setName("motan");
        config.setDefault(true);
        return config;
    }

    @Bean(name = "localRegistry")
    public RegistryConfigBean registryConfig() {
        RegistryConfigBean config = new RegistryConfigBean();
        config.setRegProtocol("local");
        return config;
    }

    @Bean
    public BasicServiceConfigBean basicServiceConfig(@Value("${motan.port}") int port) {
        BasicServiceConfigBean config = new BasicServiceConfigBean();
        // The prefix must match the protocol bean name. motan.port must resolve to an integer or
        // startup fails; port 8002 gives "motan:8002".
        config.setExport("motan:" + port);
        // Refers to the registry bean above by its name.
        config.setRegistry("localRegistry");
        config.setDefault(true);
        return config;
    }
}
