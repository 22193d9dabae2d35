package com.easemob.applib.controller;

public class HXBXHelper {
}
