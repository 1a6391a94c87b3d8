package com.dorvetec.api;

/**
 * The value classes of this package (CodeValue, ErrorInfo, EventBase, TokenValue, ...) name their
 * types as Models.X: they are the nested types of ApiModels.
 */
abstract class Models extends ApiModels {
}
