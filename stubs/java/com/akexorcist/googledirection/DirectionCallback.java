// Stands in for com.akexorcist.googledirection.DirectionCallback (Android-GoogleDirectionLibrary).
package com.akexorcist.googledirection;

import com.akexorcist.googledirection.model.Direction;

public interface DirectionCallback {
    void onDirectionSuccess(Direction direction, String rawBody);

    void onDirectionFailure(Throwable t);
}
