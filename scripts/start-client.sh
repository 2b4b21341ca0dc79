#!/usr/bin/env bash
# Starts the m2Advisor client against the stand-in of its servers (README, "Start").
# Usage: scripts/start-client.sh [PORT]   (the stand-in's port, 8080 unless given)
# With M2_DEV set (a name, e.g. M2_DEV=standin), the settings DEV / DEV_REGIONAL point the support
# sign-in (user ids starting with m2) at the stand-in's central service instead of the fixed ones.
# The client reads its settings from bin/sprp.jar of its working folder, the run folder (M2_RUN_DIR,
# /tmp/m2advisor-run unless set).
set -euo pipefail
port=${1:-8080}
top=$(cd "$(dirname "$0")/.." && pwd)
build=${M2_BUILD_DIR:-$top/target}   # the build folder (mvn -Dbuild.dir=...)
run=${M2_RUN_DIR:-/tmp/m2advisor-run}
mkdir -p "$run/bin"
cat > "$run/bin/sprp.jar" <<SETTINGS
CRM_SERVER_URL=http://127.0.0.1:$port/advisor-demo
MYM2_SERVER_URL=http://127.0.0.1:$port
ENV_FOLDER=$run
LANGUAGE=en
USE_PROXY_SERVER=false
PROXY_SERVER_AUTHENTICATION=false
SERVICE_TIMEOUT=30000
LOG_REQUESTS=false
LOG_SOAP=false
DEFAULT_CURRENCY=132
DEFAULT_EXCHANGE=37
WARN_ON_EXIT=false
WARN_SOA_DIR=false
CLIENT_COMBO_ORDER=ClientNameClientID
DISPATCH_NONMODAL=false
SETTINGS
if [ -n "${M2_DEV:-}" ]; then
    printf 'DEV=%s\nDEV_REGIONAL=http://127.0.0.1:%s\n' "$M2_DEV" "$port" >> "$run/bin/sprp.jar"
fi
cp "$build/classes/m2.imports" "$run/"
cp -r "$build/classes/default-resources" "$run/"
if [ ! -f "$build/cp.txt" ]; then
    mvn -q -B -f "$top/pom.xml" dependency:build-classpath -Dmdep.outputFile="$build/cp.txt"
fi
cd "$run"
exec java -cp "$build/classes:$(cat "$build/cp.txt")" com.ralbera.m2crm.M2CRMMain
