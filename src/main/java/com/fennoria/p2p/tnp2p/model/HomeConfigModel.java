/*
 * Mixes public snake-case fields with private fields that only getters expose. There are no
 * setters, so from outside the class the private values can only be filled through reflection.
 */
package com.fennoria.p2p.tnp2p.model;

/**
 * The app's CMS settings (md_app_config): company name, risk warning and the link behind it.
 * The field names match the json keys.
 */
public class HomeConfigModel {
    public String company_name;
    public String risk_warning;
    private String HomeFootRiskLink;

    public String getHomeFootRiskLink() {
        return HomeFootRiskLink;
    }

    // the footer texts of the marketplace page: the risk note and the holding note
    private String HomeFootRisk;
    private String Holding;

    public String getHomeFootRisk() {
        return HomeFootRisk;
    }

    public String getHolding() {
        return Holding;
    }
}
