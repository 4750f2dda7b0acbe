/*
 * Keeps an ordered list of skins and tracks which one is current; each skin has a directory, a
 * display name and two web color names. addSkin fills the list and makes the first skin added
 * current, and lookups by directory ignore case.
 */
package com.syvitix.menu;

import android.text.TextUtils;

import java.util.ArrayList;

public class SkinManager {
  public class SkinInfo {
    protected String name = "";
    protected String dir = "";
    protected String webColor = "";
    protected String ggWebColor = "";

    /**
     * An empty web color defaults to white for the white directory and to black otherwise, so dir
     * blue gives black; an empty ggWebColor then copies webColor.
     */
    public SkinInfo(String szDir, String szName, String szWebColor, String ggWebColor) {
      this.name = szName;
      this.dir = szDir;
      if (TextUtils.isEmpty(szWebColor)) {
        this.webColor = this.dir;
        if (!this.dir.equals("white")) { // 默认值：white皮肤取white，其它默认黑色
          this.webColor = "black";
        }
      } else {
        this.webColor = szWebColor;
      }

      this.ggWebColor = this.webColor;
      if ((null != ggWebColor) && !ggWebColor.isEmpty()) {
        this.ggWebColor = ggWebColor;
      }
    }


    public String getName() {
      return this.name;
    }

    public String getDir() {
      return this.dir;
    }

    public String getWebColor() {
      return this.webColor;
    }

    public String getGgWebColor() {
      return this.ggWebColor;
    }
  }

  protected ArrayList<SkinInfo> skins = new ArrayList<SkinInfo>();
  protected SkinInfo currentSkin = null;

  /**
   * A null or empty directory is ignored.
   */
  public void addSkin(String strSkinDir, String strSkinName, String strWebColor, String strGgWebColor) {
    if ((null == strSkinDir) || strSkinDir.isEmpty()) {
      return;
    }
    SkinInfo theSkinInfo = new SkinInfo(strSkinDir, strSkinName, strWebColor, strGgWebColor);
    this.skins.add(theSkinInfo);
    if (null == this.currentSkin) {
      this.currentSkin = theSkinInfo;
    }
  }

  public void clearSkins() {
    // Empties the list only; currentSkin keeps its value, so a later addSkin does not make the new
    // skin current.
    this.skins.removeAll(this.skins);
  }

  public int getSkinCount() {
    return this.skins.size();
  }

  public SkinInfo getCurrentSkin() {
    return this.currentSkin;
  }

  /**
   * An unknown or empty directory leaves the current skin unchanged.
   */
  public void setCurrentSkin(String strSkinDir) {
    if ((null == strSkinDir) || strSkinDir.isEmpty()) {
      return;
    }
    for (int i = 0; i < this.skins.size(); i++) {
      SkinInfo theSkinInfo = this.skins.get(i);
      if (theSkinInfo.dir.equalsIgnoreCase(strSkinDir)) {
        this.currentSkin = theSkinInfo;
        return;
      }
    }
  }

  public String getSkinName(String strSkinDir) {
    if ((null == strSkinDir) || strSkinDir.isEmpty()) {
      return "";
    }
    for (int i = 0; i < this.skins.size(); i++) {
      SkinInfo theSkinInfo = this.skins.get(i);
      if (theSkinInfo.dir.equalsIgnoreCase(strSkinDir)) {
        return theSkinInfo.name;
      }
    }
    return "";
  }

  /**
   * Returns null for an index outside the list.
   */
  public SkinInfo getSkin(int nNo) {
    if (nNo >= 0 && nNo < this.skins.size()) {
      return this.skins.get(nNo);
    }
    return null;
  }
}
