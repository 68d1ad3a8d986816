/*
 * Gives Gson the TokenS type when TokenResponseListener.saveToken parses a token reply.
 */
package com.torbevel.pad.service;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.launcher.base_class.TokenS;

class ResponseTokenType extends TypeToken<TokenS>{
    final TokenResponseListener outer;

    ResponseTokenType(TokenResponseListener look) {
        outer=look;
    }
}
