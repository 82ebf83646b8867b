/*
 * Fetches the connected user's ID from the partner API's user info and wraps the call as a
 * ThrowableComputable.
 */
package com.raldevo.intellij.builder;

import com.intellij.openapi.util.ThrowableComputable;
import com.sforce.soap.partner.GetUserInfoResult;

class UserIdComputable
    implements ThrowableComputable<String, Exception>{
  final private ForceComBuilder builder;

  UserIdComputable(ForceComBuilder builder){
    this.builder = builder;
  }

  @Override
  public String compute(){
    GetUserInfoResult userInfo = this.builder.getPartnerApi().getUserInfo();
    // A null user info gives a null ID instead of an exception, so callers must check for null.
    if(userInfo != null) return userInfo.getUserId();
    return null;
  }
}
