package ru.sytator.mobile.sytator.api.pojo;

/** Asks the firmware server to flash a camera with the named firmware. */
public class FlashRequest {
    public String firmware;
    public String login;
    public String password;
    public String serial;
}
