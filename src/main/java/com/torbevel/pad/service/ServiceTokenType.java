/*
 * Gives Gson the TokenS type when TorbeVelService.needsTokenRefresh reads the stored token back.
 */
package com.torbevel.pad.service;

import com.google.gson.reflect.TypeToken;
import com.torbevel.pad.launcher.base_class.TokenS;

class ServiceTokenType extends TypeToken<TokenS>{
    final TorbeVelService service;

    ServiceTokenType(TorbeVelService torbeVelService) {
        service=torbeVelService;
    }
}
