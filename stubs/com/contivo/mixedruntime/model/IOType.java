// Replacement of the Contivo runtime (see README).
package com.contivo.mixedruntime.model;

public enum IOType { XML }
