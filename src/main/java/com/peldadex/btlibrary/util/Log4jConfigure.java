package com.peldadex.btlibrary.util;

import org.apache.log4j.BasicConfigurator;

/**
 * Sets log4j up once, on ULog's first message: a console appender on the root logger.
 */
public class Log4jConfigure {

    public static void configure() {
        BasicConfigurator.configure();
    }
}
