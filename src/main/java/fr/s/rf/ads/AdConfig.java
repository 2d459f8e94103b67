package fr.s.rf.ads;

public class AdConfig {
    private static final AdConfig instance = new AdConfig();
    private int mode;

    public static AdConfig getInstance() {
        return instance;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
