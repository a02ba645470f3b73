/*
 * Carries the new Nickname for User_Account, and both are filled through their setters. Any field
 * left unset stays null.
 */
package com.selrelor.redmond.model.lambda;

/**
 * Request of Redmond_User_Update_Nickname.
 */
public class UpdateNickNameRequest {
    private String User_Account;
    private String Nickname;

    public void setUser_Account(String User_Account) {
        this.User_Account = User_Account;
    }

    public void setNickname(String Nickname) {
        this.Nickname = Nickname;
    }
}
