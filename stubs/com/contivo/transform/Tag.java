// Replacement of the Contivo runtime (see README): the tags of a MessageInfo.
package com.contivo.transform;

public enum Tag { FATAL, ERROR }
