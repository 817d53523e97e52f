// Stand-in for Fast Android Networking's priorities, which no registry here serves.
package com.androidnetworking.common;

public enum Priority {
    HIGH
}
