/*
 * Response wrapper whose body holds a list of professions, each pairing a code with a description.
 */
package com.fennoria.p2p.tnp2p.model;

import java.util.ArrayList;

/**
 * 职业描述
 */

public class ProfessionJsonModel extends BaseJsonModel {

    public BodyBean body;

    public static class BodyBean {
        public ArrayList<ProfessionsModel> professions;
    }
}
