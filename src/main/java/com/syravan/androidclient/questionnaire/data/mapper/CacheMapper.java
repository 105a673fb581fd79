package com.syravan.androidclient.questionnaire.data.mapper;

/*
    Maps between a cached representation and its model.
 */
public interface CacheMapper<C, E> {

    E mapFromCached(C cachedModel);

    C mapToCached(E question);

}
