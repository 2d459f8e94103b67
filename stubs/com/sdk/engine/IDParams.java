// Plain stand-in for the risk-control SDK's id source, written for this project.
package com.sdk.engine;

public interface IDParams {
    String getOaid();
}
