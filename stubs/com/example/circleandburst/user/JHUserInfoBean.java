/* Stand-in for the circle-and-burst community module (not in this tree): the user it caches. */
package com.example.circleandburst.user;

public class JHUserInfoBean {
    private String avatar, cmsAccessToken, mobile, nickname, platform, redites, token, userid, username;

    public void setAvatar(String avatar) { this.avatar = avatar; }
    public void setCmsAccessToken(String cmsAccessToken) { this.cmsAccessToken = cmsAccessToken; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public void setPlatform(String platform) { this.platform = platform; }
    public void setRedites(String redites) { this.redites = redites; }
    public void setToken(String token) { this.token = token; }
    public void setUserid(String userid) { this.userid = userid; }
    public void setUsername(String username) { this.username = username; }
}
