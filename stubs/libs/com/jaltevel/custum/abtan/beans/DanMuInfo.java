// Stand-in for DanMuInfo of the bullet-comment library com.jaltevel.custum.abtan (served by no
// registry). Its callers only keep a list of it, so it carries nothing.
package com.jaltevel.custum.abtan.beans;

public class DanMuInfo {
}
