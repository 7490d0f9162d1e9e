/*
 * Holds a list of MaDouExchangeTypeModel entries as its only field.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.List;

public class MaDouExchangeTypeJsonModel {

    public List<MaDouExchangeTypeModel> maDouExchangeTypes;
}
