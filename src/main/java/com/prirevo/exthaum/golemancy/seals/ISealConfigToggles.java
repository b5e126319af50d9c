package com.prirevo.exthaum.golemancy.seals;

//seals with named on/off settings; SealBase stores each toggle as a boolean under its key
public interface ISealConfigToggles
{
    SealToggle[] getToggles();

    /**
     * Mutable: setValue changes this toggle in place, while its key is fixed at construction.
     */
    class SealToggle
    {
        private final String key;
        private boolean value;

        public SealToggle(String key, boolean value)
        {
            this.key = key;
            this.value = value;
        }

        public String getKey()
        {
            return key;
        }

        public boolean getValue()
        {
            return value;
        }

        public void setValue(boolean value)
        {
            this.value = value;
        }
    }
}
