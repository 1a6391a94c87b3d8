package com.dorvetec.send.movistar.model;

/**
 * Second name for the API models: the nested types of LoginInfoHolder are inherited here, so
 * Models.X and LoginInfoHolder.X name the same type.
 */
public class Models extends LoginInfoHolder
{
}
