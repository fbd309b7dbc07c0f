<a class="build" href="indexInternal.es?action=internalNanoTechFactory&reloadToken=stand-in-token">Build</a>
