/*
 * Empty package-private base type; the three managers here extend it and gain no members from it.
 */
package com.fennoria.p2p.tnp2p.model.manager;

abstract class BaseModelManager {
}
