package com.kunminx.puremusic.a_data.bean;

/**
 * The app's remote settings: region version, whether ads show, the popup chance in percent and
 * the order of ad sources (digits, see A_Constants.showAd).
 */
public class A_FreeMusic {
    private int versionJMD;
    private boolean showAD;
    private int popupProbability;
    private String adSelect2 = "";

    public int getVersionJMD() {
        return versionJMD;
    }

    public void setVersionJMD(int versionJMD) {
        this.versionJMD = versionJMD;
    }

    public boolean isShowAD() {
        return showAD;
    }

    public void setShowAD(boolean showAD) {
        this.showAD = showAD;
    }

    public int getPopupProbability() {
        return popupProbability;
    }

    public void setPopupProbability(int popupProbability) {
        this.popupProbability = popupProbability;
    }

    public String getAdSelect2() {
        return adSelect2;
    }

    public void setAdSelect2(String adSelect2) {
        this.adSelect2 = adSelect2;
    }
}
