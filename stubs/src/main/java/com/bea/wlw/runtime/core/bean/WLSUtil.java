package com.bea.wlw.runtime.core.bean;

/**
 * Stand-in for the container's server lookup: the host and HTTP port of the server the control
 * runs in, read from the system properties control.server.host (default localhost) and
 * control.server.port (default 80).
 */
public class WLSUtil
{
    public static final String HOST_PROPERTY = "control.server.host";
    public static final String PORT_PROPERTY = "control.server.port";

    public static ServerAttributes getWeblogicServerAttributes()
    {
        ServerAttributes attributes = new ServerAttributes();
        attributes._hostname = System.getProperty(HOST_PROPERTY, "localhost");
        attributes._httpPort = Integer.getInteger(PORT_PROPERTY, 80).intValue();
        return attributes;
    }

    public static class ServerAttributes
    {
        public String _hostname;
        public int _httpPort;
    }
}
