/*
 * Holds a named on/off flag: the constructor stores the name and starting state, getName returns
 * the name, and setEnabled overwrites the state.
 */
package com.obralix.tool.setcallertune;

public class NamedFlag {
    
    public String name;
    
    public boolean enabled;
    
    public NamedFlag(String name, boolean enabled, boolean includeIfEnabled) {
        
        this.name = name;
        this.enabled = enabled;
    }
    
    public String getName() {
        
        return name;
    }
    
    public void onEnabledChanged(boolean value) {
        
    }
    
    public void setEnabled(boolean enabled) {
        
        this.enabled = enabled;
    }
}
