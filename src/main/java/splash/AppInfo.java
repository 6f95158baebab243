/*
 * Plain data holder for one listed app entry: an integer id plus five strings for name, link,
 * account, logo and banner, read and written through getters and setters by the database helper
 * and the list adapter.
 */
package splash;

public class AppInfo {
    int s_id;
    String name;
    String link;
    String account;
    String logo;
    String banner;

    public AppInfo() {
    }

    /**
     * Leaves s_id at 0, which suits new entries, because insertApp writes no id and SQLite assigns
     * the INTEGER PRIMARY KEY itself.
     */
    public AppInfo(String name, String link, String account, String logo, String banner) {
        this.name = name;
        this.link = link;
        this.account = account;
        this.logo = logo;
        this.banner = banner;
    }

    public AppInfo(int s_id, String name, String link, String account, String logo, String banner) {
        this.s_id = s_id;
        this.name = name;
        this.link = link;
        this.account = account;
        this.logo = logo;
        this.banner = banner;
    }

    public String getAccount() {
        return account;
    }

    public String getBanner() {
        return banner;
    }

    public String getLink() {
        return link;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public int getS_id() {
        return s_id;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setS_id(int s_id) {
        this.s_id = s_id;
    }
}
