// Stand-in for the Baidu mobads content-ad SDK (not served by any registry): one loaded ad (none are ever loaded).
package com.baidu.mobads.nativecpu;

public interface IBasicCPUData {
}
