#!/usr/bin/env python3
"""Finds the first-commit sources that don't compile yet and writes them into pom.xml.

Compiles every source of the nine parts and stubs/ with javac (no source path, so nothing
comes in implicitly), drops the files that fail, and repeats until the rest compiles.
The files left out are written between the exclusion markers of pom.xml.
Run from the project's root:  python3 .ci/exclusions.py [--check]
"""
import glob, os, re, subprocess, sys, tempfile

ROOTS = sorted(glob.glob('0*_*/src/main/java')) + ['stubs/src/main/java']


def classpath():
    out = os.path.join(tempfile.gettempdir(), 'vue-cp.txt')
    subprocess.run(['mvn', '-q', '-B', 'dependency:build-classpath', '-Dmdep.outputFile=' + out],
                   check=True, stdout=subprocess.DEVNULL)
    return open(out).read().strip()


def main():
    srcs = [os.path.join(dp, f) for r in ROOTS for dp, _, fs in os.walk(r) for f in fs
            if f.endswith('.java') and f.count('.') == 1]
    cp, out = classpath(), tempfile.mkdtemp()
    left, rounds = set(srcs), 0
    while True:
        rounds += 1
        lst = os.path.join(out, 'srcs.txt')
        open(lst, 'w').write('\n'.join(sorted(left)))
        p = subprocess.run(['javac', '-nowarn', '-encoding', 'UTF-8', '--release', '17',
                            '-Xmaxerrs', '1000000', '-implicit:none', '-sourcepath', '',
                            '-cp', cp, '-d', os.path.join(out, 'classes'), '@' + lst],
                           capture_output=True, text=True)
        bad = set(re.findall(r'^(\S+\.java):\d+: error:', p.stdout + p.stderr, re.M)) & left
        if p.returncode == 0 or not bad:
            break
        left -= bad
        print('round %d: %d files fail, %d left' % (rounds, len(bad), len(left)), file=sys.stderr)
    if p.returncode != 0:
        sys.exit(p.stdout + p.stderr)
    excluded = sorted(set(srcs) - left)
    lines = ''.join('              <exclude>%s</exclude>\n' % re.sub(r'^.*?/src/main/java/', '', f)
                    for f in excluded)
    pom = open('pom.xml').read()
    new = re.sub(r'(<!-- excluded:begin -->\n).*?(\s*<!-- excluded:end -->)',
                 lambda m: m.group(1) + lines.rstrip('\n') + m.group(2), pom, flags=re.S)
    print('%d of %d sources compile, %d excluded' % (len(left), len(srcs), len(excluded)))
    if '--check' in sys.argv:
        sys.exit(0 if new == pom else 'pom.xml exclusion list is out of date')
    open('pom.xml', 'w').write(new)


if __name__ == '__main__':
    main()
