/*
 * Plain bean with two ints and a list of AccountInfo entries, each read and written through its
 * getter and setter.
 */
package com.valsano.yny.beans;

import com.valsano.yny.comm.commbean.AbsCommItem;

import java.util.List;

public class ShareMemberInfo extends AbsCommItem {
  private int rechashrate;
  private List<AccountInfo> reclist;
  /**
   * Set separately from reclist, so nothing here keeps it equal to the list size.
   */
  private int recnum;

  public int getRechashrate() {
    return this.rechashrate;
  }

  public List<AccountInfo> getReclist() {
    return this.reclist;
  }

  public int getRecnum() {
    return this.recnum;
  }

  public void setRechashrate(int rechashrate) {
    this.rechashrate = rechashrate;
  }

  public void setReclist(List<AccountInfo> reclist) {
    this.reclist = reclist;
  }

  public void setRecnum(int recnum) {
    this.recnum = recnum;
  }
}
