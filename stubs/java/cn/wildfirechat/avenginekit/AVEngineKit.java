// Stand-in for the conference engine (cn.wildfirechat.avenginekit; VoIP needs a device and a media server): records what it is asked to start.
package cn.wildfirechat.avenginekit;

public class AVEngineKit {
    private static final AVEngineKit INSTANCE = new AVEngineKit();
    private Conference currentConference;

    public static AVEngineKit Instance() {
        return INSTANCE;
    }

    /**
     * Only records the arguments, replacing any earlier conference; the real engine starts an
     * actual call session here.
     */
    public Conference startConference(String host, String title, String desc, boolean audioOnly, boolean audience) {
        currentConference = new Conference(host, title, desc, audioOnly, audience);
        return currentConference;
    }

    public Conference getCurrentConference() {
        return currentConference;
    }

    public static class Conference {
        public final String host;
        public final String title;
        public final String desc;
        public final boolean audioOnly;
        public final boolean audience;

        Conference(String host, String title, String desc, boolean audioOnly, boolean audience) {
            this.host = host;
            this.title = title;
            this.desc = desc;
            this.audioOnly = audioOnly;
            this.audience = audience;
        }
    }
}
