package ru.sytator.mobile.sytator.api.pojo;

import java.util.List;
import java.util.Map;

/** Firmware versions on offer per radio type ("bullet", "home"); dates are yyMMdd. */
public class AvailableFirmwaresResponse {
    public Map<String, List<Message>> message;

    public static class Message {
        public String name;
        public String date;
    }
}
