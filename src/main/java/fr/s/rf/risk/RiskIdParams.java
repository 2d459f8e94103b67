/*
 * Answers the risk engine's OAID request with the value AppConfig holds at the time of each call.
 */
package fr.s.rf.risk;

import com.sdk.engine.IDParams;

import fr.s.rf.config.AppConfig;

// The ids the risk engine asks for, from AppConfig.
public class RiskIdParams implements IDParams {
    @Override
    public String getOaid() {
        return AppConfig.getInstance().getOaid();
    }
}
