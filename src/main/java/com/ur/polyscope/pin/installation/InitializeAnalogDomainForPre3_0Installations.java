/*
 * After an installation loads, it checks the version that created it. For installations older than
 * 3.0, it replaces the IOService analog input range with the array from
 * PrimitiveUtils.initArray(1, 4).
 */
package com.ur.polyscope.pin.installation;

import com.ur.lang.PrimitiveUtils;
import com.ur.polyscope.installation.Installation;
import com.ur.polyscope.installation.VersionMetaData;
import com.ur.polyscope.installation.domain.PostSetInstallation;
import com.ur.polyscope.pin.service.IOService;
import com.ur.polyscope.version.urversion.URVersion;

public class InitializeAnalogDomainForPre3_0Installations implements PostSetInstallation{
    public void postLoad(Installation newInstallation) {
        URVersion urVersion = newInstallation.getMetaData(VersionMetaData.class).getCreatedInVersion();
        // Installations created in 3.0 or later keep whichever analog input range was loaded for
        // them.
        if (URVersion.isLessThan(urVersion, URVersion.POLYSCOPE_VERSION_3_0)) {
            newInstallation.getComponent(IOService.class).setAnalogInputRange(PrimitiveUtils.initArray(1, 4));
        }
    }

}
